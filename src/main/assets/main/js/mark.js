// The key's pages highlight a search as $(selector).mark(text, options) (jQuery with mark.js):
// this small form wraps each match of the text, or of each word with separateWordSearch, in <mark>.
function $(selector) {
  return {mark: function (text, options) {
    var words = options && options.separateWordSearch ? text.split(/\s+/) : [text];
    document.querySelectorAll(selector).forEach(function (root) {
      words.forEach(function (word) {
        if (!word) return;
        var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT), nodes = [], node;
        while ((node = walker.nextNode())) nodes.push(node);
        nodes.forEach(function (node) {
          var i;
          while ((i = node.nodeValue.toLowerCase().indexOf(word.toLowerCase())) >= 0) {
            var match = node.splitText(i);
            node = match.splitText(word.length);
            var mark = document.createElement('mark');
            match.parentNode.replaceChild(mark, match);
            mark.appendChild(match);
          }
        });
      });
    });
  }};
}
